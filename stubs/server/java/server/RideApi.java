// Stand-in for the platform's backend (stubs/server): the calls of car-pooling (passenger and driver side).
package server;

final class RideApi {
    private RideApi() {
    }

    static void register(StubServer s) {
        // issues 14 and 15 register this part's calls here
    }
}
