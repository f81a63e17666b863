// Stand-in server: VIP goods, orders and payment records.
package com.gallabex.youthtoutiao.standin;

final class VipEndpoints {

    static void install(StandInServer s) {
    }
}
