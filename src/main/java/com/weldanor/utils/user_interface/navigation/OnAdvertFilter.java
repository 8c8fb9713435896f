/*
 * Callback that receives an advert filter; empty builds a new blank filter.
 */
package com.weldanor.utils.user_interface.navigation;

public interface OnAdvertFilter {

    void onAdvertFilter(AdvertFilter filter);

    class AdvertFilter {

        public static AdvertFilter empty() {
            return new AdvertFilter();
        }
    }
}
