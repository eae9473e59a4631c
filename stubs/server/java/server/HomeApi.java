// Stand-in for the platform's backend (stubs/server): the calls of launch and home.
package server;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
        // issue 16 registers this part's calls here
    }
}
