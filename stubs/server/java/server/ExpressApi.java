// Stand-in for the platform's backend (stubs/server): the calls of the express car.
package server;

final class ExpressApi {
    private ExpressApi() {
    }

    static void register(StubServer s) {
        // issue 10 registers this part's calls here
    }
}
