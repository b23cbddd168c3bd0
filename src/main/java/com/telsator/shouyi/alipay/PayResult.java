/*
 * Parses the raw string from an Alipay payment call into resultStatus, result and memo; null or
 * empty input, or a key that never appears, leaves that field null.
 */
package com.telsator.shouyi.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的串：resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 支付成功，8000 等待确认，其他为失败
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		// Each ';' piece is read as key={value}: the key is the trimmed text before '={' and the
		// value runs to the piece's last '}'. Pieces without '={' and unknown keys are skipped,
		// and a repeated key keeps its last value. Example: "memo={};resultStatus={9000}" gives
		// memo "" and resultStatus "9000".
		for (String resultParam : rawResult.split(";")) {
			int index = resultParam.indexOf("={");
			if (index < 0)
				continue;
			String key = resultParam.substring(0, index).trim();
			String value = resultParam.substring(index + 2, resultParam.lastIndexOf("}"));
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
