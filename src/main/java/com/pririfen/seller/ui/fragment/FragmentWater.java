/*
 * Navigation target made of an index, optional parameters and a link to a following step, created
 * only through newWater.
 */
package com.pririfen.seller.ui.fragment;

/**
 * Fragment去往下一界面
 *
 */
public class FragmentWater {
    public int to;
    public FragmentParam param;
    public FragmentWater next;

    private FragmentWater(){

    }

    public static FragmentWater newWater(int to){
        FragmentWater water = new FragmentWater();
        water.to = to;
        return water;
    }
}
