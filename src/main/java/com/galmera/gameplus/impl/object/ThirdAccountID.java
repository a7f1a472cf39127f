/*
 * Carries an identity string and an int report flag through getters and setters; toString prints
 * only the identity and leaves needReport out.
 */
package com.galmera.gameplus.impl.object;

public class ThirdAccountID {
	private String identity;

	private int needReport;

	public String getIdentity(){
		return this.identity;
	}

	public int getNeedReport() {
		return needReport;
	}

	public void setIdentity(String identity){
		this.identity = identity;
	}

	public void setNeedReport(int needReport) {
		this.needReport = needReport;
	}

	@Override
 	public String toString(){
		return 
			"ThirdAccountID{" + 
			"identity='" + identity + '\'' + 
			"}";
		}
}
