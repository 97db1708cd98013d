package internal;

/**
 * Stand-in for the binder stub of Play services' internal certificate-data interface: the base of
 * the certificate hashes, which are only compared in this process.
 */
public abstract class CertDataStub implements CertData {
}
