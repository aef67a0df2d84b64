/*
 * Supplies a primary and a secondary app id for a given integer type.
 */
package provider;

public interface AppIdProvider {
    String providePrimaryAppId(int type);

    String provideSecondaryAppId(int type);
}
