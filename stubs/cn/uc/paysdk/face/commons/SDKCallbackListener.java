// Stand-in for the UC pay SDK's callback type (not served by a registry).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onErrorResponse(SDKError error);

	void onSuccessful(int action, Response response);
}
