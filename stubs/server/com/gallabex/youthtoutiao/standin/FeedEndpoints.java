// Stand-in server: home feed: interest channels, channel lists, topic feed, recommendations, search.
package com.gallabex.youthtoutiao.standin;

final class FeedEndpoints {

    static void install(StandInServer s) {
    }
}
