// Part of the backend stand-in (see StubServer): registration and forgotten password.
package server;

class RegApi {
	static void register(final StubServer s) {
	}
}
