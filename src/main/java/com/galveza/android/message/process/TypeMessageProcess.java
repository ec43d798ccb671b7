package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按消息类型过滤的处理器：只把 messageType 属于构造时给出的类型的消息交给 typeProcess
 */
public abstract class TypeMessageProcess implements MessageProcess {

	private final Set<String> types;

	public TypeMessageProcess(String... types) {
		this.types = new HashSet<String>(Arrays.asList(types));
	}

	/**
	 * A batch with none of this process's types is passed on (true) without calling typeProcess.
	 */
	@Override
	public boolean process(List<NormalMessage> messages) {
		List<NormalMessage> typeMessages = new ArrayList<NormalMessage>();
		for (NormalMessage message : messages) {
			if (message.messageType != null && types.contains(message.messageType)) {
				typeMessages.add(message);
			}
		}
		if (typeMessages.isEmpty()) {
			return true;
		}
		return typeProcess(typeMessages);
	}

	/**
	 * 处理本类型的消息
	 * 
	 * @param msgList
	 *            非空，只含本类型消息
	 * @return false 时后面的处理器不再处理这些消息
	 */
	protected abstract boolean typeProcess(List<NormalMessage> msgList);

	@Override
	public void updateUI() {
	}
}
