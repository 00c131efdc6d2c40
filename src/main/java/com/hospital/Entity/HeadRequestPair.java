/*
 * Mutable holder pairing a Head with a BaseRequest; the constructor sets both, and each getter
 * returns whatever was last set, null included.
 */
package com.hospital.Entity;

public class HeadRequestPair {
	private Head head;
	private BaseRequest resquest;

	public HeadRequestPair(Head head, BaseRequest resquest) {
		this.head = head;
		this.resquest = resquest;
	}

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public BaseRequest getResquest() {
		return resquest;
	}

	public void setResquest(BaseRequest resquest) {
		this.resquest = resquest;
	}

}
