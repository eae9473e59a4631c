// Stand-in for the platform's backend (stubs/server): the calls of the taxi.
package server;

final class TaxiApi {
    private TaxiApi() {
    }

    static void register(StubServer s) {
        // issue 11 registers this part's calls here
    }
}
