/*
 * Result bean with a boolean returnStatus, false until set, and a ModelStatsMin reference that
 * stays null unless assigned.
 */
package com.misavan.appservice.model.mall;

import com.misavan.appservice.model.account.ModelStatsMin;

import java.io.Serializable;

public class ModelGoodsExchangeReturn implements Serializable{


	/**
	 * Fixed stream version, so fields can be added compatibly without breaking already serialized
	 * results.
	 */
	private static final long serialVersionUID = 7484377212253055903L;
	
	private boolean returnStatus;
	
	private ModelStatsMin stats;

	public boolean isReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(boolean returnStatus) {
		this.returnStatus = returnStatus;
	}

	public ModelStatsMin getStats() {
		return stats;
	}

	public void setStats(ModelStatsMin stats) {
		this.stats = stats;
	}

	
	
	
}
