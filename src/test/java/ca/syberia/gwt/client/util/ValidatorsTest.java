package ca.syberia.gwt.client.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void ipAddressValidatorAcceptsFourByteValuesInDottedForm() {
		assertTrue(IpAddressValidator.isValidIp4Address("10.0.0.12"));
		assertTrue(IpAddressValidator.isValidIp4Address("255.255.255.0"));
	}

	@Test
	public void ipAddressValidatorRefusesOtherForms() {
		assertFalse(IpAddressValidator.isValidIp4Address(null));
		assertFalse(IpAddressValidator.isValidIp4Address("10.0.0"));
		assertFalse(IpAddressValidator.isValidIp4Address("10.0.0.a"));
		assertFalse(IpAddressValidator.isValidIp4Address("10.0.256.1"));
		assertFalse(IpAddressValidator.isValidIp4Address("10.01.0.1"));
	}

	@Test
	public void portNumberValidatorAcceptsOneTo65535() {
		assertTrue(PortNumberValidator.isValid("1"));
		assertTrue(PortNumberValidator.isValid("65535"));
		assertFalse(PortNumberValidator.isValid("0"));
		assertFalse(PortNumberValidator.isValid("65536"));
		assertFalse(PortNumberValidator.isValid("80a"));
		assertFalse(PortNumberValidator.isValid(null));
	}
}
