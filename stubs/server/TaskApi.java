// Part of the backend stand-in (see StubServer): the lawyer's own agreements, questions and calls.
package server;

class TaskApi {
	static void register(final StubServer s) {
	}
}
