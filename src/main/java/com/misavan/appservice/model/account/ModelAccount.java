/*
 * Holds one account as a serializable bean: a current auth, a profile, a status and a set of all
 * auths. Each is reached only through plain getters and setters with no checks.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ModelAccount implements Serializable{

	private static final long serialVersionUID = -3114029428334062411L;
	
	/**
	 * 当前权限
	 */
	private ModelAuth currentAuth;
	
	/**
	 * 用户个人资料
	 */
	private ModelProfile profile;
	
	/**
	 * 所有权限
	 */
	private Set<ModelAuth> allAuthSet = new HashSet<ModelAuth>();
	
	/**
	 * 用户状态
	 */
	private ModelStats status;
	
	public ModelAuth getCurrentAuth() {
		return currentAuth;
	}

	public void setCurrentAuth(ModelAuth currentAuth) {
		this.currentAuth = currentAuth;
	}

	public ModelProfile getProfile() {
		return profile;
	}

	public void setProfile(ModelProfile profile) {
		this.profile = profile;
	}

	/**
	 * Returns the stored set itself, so adding to it changes this account. The set starts empty,
	 * and nothing here ties currentAuth to a member of it.
	 */
	public Set<ModelAuth> getAllAuthSet() {
		return allAuthSet;
	}

	public ModelStats getStatus() {
		return status;
	}

	public void setStatus(ModelStats status) {
		this.status = status;
	}

	public void setAllAuthSet(Set<ModelAuth> allAuthSet) {
		this.allAuthSet = allAuthSet;
	}



}
