/*
 * Turns a pay or charge request into an SDK recharge. pay and charge store the context and
 * PayInfo, set isCharge and call createOrder with this object as the DoAfter callback. On
 * afterSuccess, the order id and a whole amount go to the SDK's recharge, and a
 * RechargeFinishedListener reports back through payInfo.payCallback. afterFailed reports the order
 * to that callback. Only the latest request's PayInfo is kept, so overlapping requests share it.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;

import java.math.BigDecimal;

public final class ChargerImpl extends Charger implements DoAfter  {
	protected String tag = "sj4399";
	PayInfo payInfo;
	private Context context;
	
	@Override
	public final void pay(Context context , PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		createOrder(context, payInfo, this, null);
	}

	@Override
	public final void charge(Context context , PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		createOrder(context, payInfo, this, null);
	}

	@Override
	public final void afterFailed(String order, Exception e) {
			if( payInfo.payCallback != null ) { payInfo.payCallback.onFailed( order ); }
	}

	@Override
	public final void afterSuccess(SFOrder sforder) {
		if( payInfo.isCharge ) {
			rechargeWithOrder(sforder);
		}
		else {
			rechargeWithOrder(sforder);
		}
	}

	private void rechargeWithOrder(SFOrder sfOrder)
	{
		// The price is built from unitPrice with createFromRMBFen and multiplied by defaultCount.
		// It is read back with valueOfRMBYuan, and intValue drops any fraction, so the SDK
		// receives a whole number.
		SFMoney sfmoney = SFMoney.createFromRMBFen(new BigDecimal(payInfo.unitPrice));
		SFMoney totalPrice = sfmoney.multiply(new BigDecimal(payInfo.defaultCount));
		int amount = totalPrice.valueOfRMBYuan().intValue();

		ActivityStubImpl.getOperateCenter().recharge(
				context, // context
				amount, // 充值金额
				sfOrder.orderId,
				payInfo.itemName, // 该次充值的商品
				new RechargeFinishedListener(this) // 充值回调
				);
	}
}
