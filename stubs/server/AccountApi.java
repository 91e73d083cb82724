// Part of the backend stand-in (see StubServer): account, bank cards, withdrawal, prices and password.
package server;

class AccountApi {
	static void register(final StubServer s) {
	}
}
