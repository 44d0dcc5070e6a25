/*
 * One tree row that owns its child list; the other fields only record level, expanded state and
 * position, and only addChild and removeChild change the children here.
 */
package com.evmevex.mindeye.android.view;

import java.util.ArrayList;

/**
 * 树形列表的一行：节点内容、层级、展开状态和子节点。展开和收起由调用者在列表中完成。
 */
public class EvmevexTreeElement {
	private String parentName;// 父节点名称，顶层为null
	private boolean mhasChild;// 是否有子节点
	private int level;// 层级
	private boolean expanded;// 是否已展开
	private int positionInChildList;// 在父节点子列表中的位置
	private EvmevexNodeInfo nodeInfo;
	/**
	 * getChildList returns this same list, so edits through that reference change this row's
	 * children.
	 */
	private ArrayList<EvmevexTreeElement> childList = new ArrayList<EvmevexTreeElement>();

	/**
	 * The child list starts empty whatever mhasChild says; the flag is only stored.
	 */
	public EvmevexTreeElement(String parentName, boolean mhasChild, int level, boolean expanded) {
		this.parentName = parentName;
		this.mhasChild = mhasChild;
		this.level = level;
		this.expanded = expanded;
	}

	public EvmevexNodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public void setNodeInfo(EvmevexNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setPositionInChildList(int positionInChildList) {
		this.positionInChildList = positionInChildList;
	}

	public ArrayList<EvmevexTreeElement> getChildList() {
		return childList;
	}

	public void addChild(EvmevexTreeElement child) {
		childList.add(child);
	}

	/** 清空全部子节点（重新加载前调用） */
	public void removeChild() {
		childList.clear();
	}
}
