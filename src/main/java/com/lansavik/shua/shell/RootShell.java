package com.lansavik.shua.shell;

/**
 * root 管理shell
 * 
 */
public interface RootShell {

	/**
	 * 请求root权限
	 */
	void requestRoot();

	/**
	 * 执行命令
	 */
	boolean execute(boolean isRoot,String... command);
	
	/**
	 * 是否已经具有root权限
	 */
	boolean isRoot();
	
	/**
	 * 退出root
	 */
	boolean exitRoot();
}
