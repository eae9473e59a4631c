// Stand-in for the platform's backend (stubs/server): the calls of wallet, coupons and invoices.
package server;

final class WalletApi {
    private WalletApi() {
    }

    static void register(StubServer s) {
        // issue 8 registers this part's calls here
    }
}
