/*
 * Formats a history summary's signed change in mileage or stamps as display text for the given
 * point service type.
 */
package melteTor;

import common.basic.logs.Logger;

import models.HistorySummary;
import models.PointServiceType;

public class HistorySummaryLogic {

	public static String getAmount(PointServiceType type, HistorySummary historySummary) {

		String result = "";
		switch (type) {
		case Mileage: {
			// Only positive values get an explicit plus sign, e.g. 1500 gives +1,500 while 0 gives
			// 0.
			if( 0 < historySummary.mileage ){
				result = "+" + String.format("%,d",  historySummary.mileage);
			}
			else {
				result = String.format("%,d",  historySummary.mileage); /// 다시 문자열로 변환해서 음수가 표시 되는것을 보장한다.
			}
		}
		break;
		// Stamps use no grouping separator, so 1500 stamps give +1500.
		case Stamp: {
			if(0 < historySummary.stamp) {
				result = "+" + String.valueOf(historySummary.stamp);
			}
			else {
				result = String.valueOf(historySummary.stamp);
			}
		}
		break;

		// Any other type is logged and shown as 0; a null type throws NullPointerException at the
		// switch.
		default:
			Logger.e(type);
			result = "0";
			break;
		}

		return result;
	}

}
