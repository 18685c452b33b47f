package com.android.xiaolaoban.app.util;

import java.security.SecureRandom;

public class CodingUtil {

	/** The AES key of this run's gateway requests: 16 hex characters, sent RSA-wrapped. */
	public static final String aesKey = String.format("%016x", new SecureRandom().nextLong());
}
