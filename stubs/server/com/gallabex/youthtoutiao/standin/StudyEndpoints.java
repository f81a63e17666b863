// Stand-in server: study panel, classes, clubs, tasks and reading history.
package com.gallabex.youthtoutiao.standin;

final class StudyEndpoints {

    static void install(StandInServer s) {
    }
}
