/* Stand-in backend (see Server.java): endpoints, placeholder until written. */
package stub;

final class Bookings {
	static void register() {
	}
}
