/*
 * Update notice read by HomeActivity's receiver, which hands url to UpdateService.
 */
package com.seldato.meiya.entity;

public class UpdateInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public float code;
	public String url = "";
	public String isForce;
}
