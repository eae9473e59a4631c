// Stand-in for the platform's backend (stubs/server): the calls of the premium car.
package server;

final class SpecialApi {
    private SpecialApi() {
    }

    static void register(StubServer s) {
        // issue 13 registers this part's calls here
    }
}
