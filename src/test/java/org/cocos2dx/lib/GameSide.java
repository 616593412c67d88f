/*
 * Robolectric shadow that replaces PayAndroidApi.nativePayResultToCPP and keeps every result code
 * sent to the game, in order, for tests to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's C++ side: records each pay result that reaches it. */
@Implements(PayAndroidApi.class)
public class GameSide {
	static final List<Integer> results = new ArrayList<Integer>();

	@Implementation
	protected void nativePayResultToCPP(int nResult) {
		results.add(nResult);
	}
}
