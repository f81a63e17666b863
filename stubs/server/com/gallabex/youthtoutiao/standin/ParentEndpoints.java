// Stand-in server: the parent's home: children, their reading and binding.
package com.gallabex.youthtoutiao.standin;

final class ParentEndpoints {

    static void install(StandInServer s) {
    }
}
