/*
 * A linked node naming a target group in `to` together with an optional FragmentParam. Instances
 * can only be made through newWater, and param and next stay null until they are set.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

/**
 * 水流属性类
 * to -> Group
 * param -> 数据
 */
public class FragmentWater {

    public int to;
    public FragmentParam param;

    // 水流下一节点
    public FragmentWater next;

    private FragmentWater() {
    }

    public static FragmentWater newWater(int to) {
        FragmentWater water = new FragmentWater();
        water.to = to;
        return water;
    }

}
