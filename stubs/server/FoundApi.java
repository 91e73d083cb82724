// Part of the backend stand-in (see StubServer): clients' questions, call requests and agreement requests.
package server;

class FoundApi {
	static void register(final StubServer s) {
	}
}
