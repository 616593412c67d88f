// Stand-in for the MM purchase SDK (a billing service, not served by a registry): only the reason text.
package mm.purchasesdk;

public class Purchase {
	public static String getReason(int code) {
		return "result code " + code;
	}
}
