// Part of the backend stand-in (see StubServer): gold lawyers, lawyer search and profiles.
package server;

class LawyerApi {
	static void register(final StubServer s) {
	}
}
