// Stand-in server: articles: detail, levels, questions, valid reading, collect; topics.
package com.gallabex.youthtoutiao.standin;

final class ArticleEndpoints {

    static void install(StandInServer s) {
    }
}
