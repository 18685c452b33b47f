package com.android.xiaolaoban.app.api;

public class ApiSender {

	/** The gateway's RSA public key (Base64 X.509), which wraps each request's AES key. */
	public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv0nJ2j8oRma83b/ozNtn1khQBvEndr2wpdhUOZwBh2OqDHJH9jzfmvGoXKoEyMtK7bFTZmj6SAfIzCIf3SVjuAb6VphKtVu1LudihyEHwxWB5Mto/62TEV0ZFZ1LfvBI3Y2kf9Xzq4ggNMZNHAjny/2QGof9G4rWRRacnSapL1snUEcEOB4se27ZUPEfabVVrbl0eY6s8C7Rw9mdg6Vfnem53a5fo7GCkzCTmxPg1WMXSWz7ori/lKAl7C6tSvqiWHWnFpVe3UKMQTiH/0UxDAQpgOdwbV6mHs8eCGdUR4MfcsFHx58DzD1s7+L7r5muBAxGEctCe7YMVduWSMJuWQIDAQAB";
}
