package com.fennorix.psdapp.cbusiness.home.model;

import com.fennorix.psdapp.cbusiness.home.contract.HomeOpenStatusContract;

/**
 * 首页开通状态 Model
 */
public class HomeOpenStatusModel implements HomeOpenStatusContract.Model {

}
