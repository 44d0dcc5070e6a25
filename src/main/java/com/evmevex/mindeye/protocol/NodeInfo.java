package com.evmevex.mindeye.protocol;

/**
 * 节点信息（应答700的根节点和子节点）。No code reads a node's members, so none are kept.
 */
public class NodeInfo {
}
