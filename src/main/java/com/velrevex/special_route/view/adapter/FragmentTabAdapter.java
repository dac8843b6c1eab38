package com.velrevex.special_route.view.adapter;

/**
 * 首页标签与Fragment的切换器。HomeActivity只声明了它的字段，标签切换由TabFragmentHost完成。
 */
public class FragmentTabAdapter {
}
