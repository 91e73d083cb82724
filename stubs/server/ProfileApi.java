// Part of the backend stand-in (see StubServer): the lawyer's profile and certification.
package server;

class ProfileApi {
	static void register(final StubServer s) {
	}
}
