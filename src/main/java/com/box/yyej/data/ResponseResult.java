package com.box.yyej.data;

/**
 * What an executer makes of the server's answer: the answer's code (0 is success), its message,
 * the data read from it and the server's time stamp.
 */
public class ResponseResult {

	private int state;
	private String remark;
	private Object data;
	private String timeStamp;
	private String originalData;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * The answer's whole text, kept by the executers of list data.
	 */
	public void setOriginalData(String originalData) {
		this.originalData = originalData;
	}
}
