// Stand-in for the platform's backend (stubs/server): the calls of messages, trips, web pages, customer service, contacts, addresses and feedback.
package server;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s) {
        // issue 9 registers this part's calls here
    }
}
