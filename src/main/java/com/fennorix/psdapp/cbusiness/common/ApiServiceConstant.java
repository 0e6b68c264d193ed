/*
 * Keeps one shared ApiService in a static field; getApiService returns null until setApiService is
 * called.
 */
package com.fennorix.psdapp.cbusiness.common;

public class ApiServiceConstant {

    private ApiServiceConstant(){}

    private static ApiService apiService;

    public static ApiService getApiService() {
        return apiService;
    }

    public static void setApiService(ApiService apiService) {
        ApiServiceConstant.apiService = apiService;
    }

}
