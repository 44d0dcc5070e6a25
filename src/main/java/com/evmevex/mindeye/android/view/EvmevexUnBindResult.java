/*
 * Pairs a success flag with a status string for one unbind attempt. The constructor sets both, and
 * the setters can replace either afterwards.
 */
package com.evmevex.mindeye.android.view;

public class EvmevexUnBindResult {
	private boolean result;
	private String unbindStatue;
	
	public EvmevexUnBindResult(boolean result,String unBindStatue)
	{
		this.result=result;
		this.unbindStatue=unBindStatue;
	}
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getUnbindStatue() {
		return unbindStatue;
	}
	public void setUnbindStatue(String unbindStatue) {
		this.unbindStatue = unbindStatue;
	}

	
}
