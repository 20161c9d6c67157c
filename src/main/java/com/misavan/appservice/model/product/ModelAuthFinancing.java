/*
 * Links a ModelProfileMin to a ModelFinancingMin under a ModelType relation, identified by
 * authFincId; a plain serializable bean whose three references stay null until set.
 */
package com.misavan.appservice.model.product;

import com.misavan.appservice.model.account.ModelProfileMin;
import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;

public class ModelAuthFinancing implements Serializable{
	

	private static final long serialVersionUID = 2650493950006914099L;
	
	/**
	 * Primitive long, read as 0 when unset; ModelAuthRewardRatioRecord embeds this whole bean
	 * rather than only the id.
	 */
	private long authFincId;

	private ModelProfileMin profile;
	
	private ModelFinancingMin financing;
	
    private ModelType relationType;

	public long getAuthFincId() {
		return authFincId;
	}

	public void setAuthFincId(long authFincId) {
		this.authFincId = authFincId;
	}

	public ModelProfileMin getProfile() {
		return profile;
	}

	public void setProfile(ModelProfileMin profile) {
		this.profile = profile;
	}

	public ModelFinancingMin getFinancing() {
		return financing;
	}

	public void setFinancing(ModelFinancingMin financing) {
		this.financing = financing;
	}

	public ModelType getRelationType() {
		return relationType;
	}

	public void setRelationType(ModelType relationType) {
		this.relationType = relationType;
	}

}
