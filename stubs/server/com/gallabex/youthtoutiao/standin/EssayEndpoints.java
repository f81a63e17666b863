// Stand-in server: marks and essays on articles, reports and feedback.
package com.gallabex.youthtoutiao.standin;

final class EssayEndpoints {

    static void install(StandInServer s) {
    }
}
