// Part of the backend stand-in (see StubServer): the lawyer's cases.
package server;

class CaseApi {
	static void register(final StubServer s) {
	}
}
