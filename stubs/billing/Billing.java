// Stand-in for a payment service: answers unpaid unless a test sets it
package billing;

public class Billing {
	// 只有测试会改
	public static boolean paid = false;

	public static boolean pay(String way, String amount) {
		return paid;
	}
}
