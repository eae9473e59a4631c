// Stand-in for the platform's backend (stubs/server): the calls of the designated driver.
package server;

final class DrivingApi {
    private DrivingApi() {
    }

    static void register(StubServer s) {
        // issue 12 registers this part's calls here
    }
}
