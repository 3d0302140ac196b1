package kd.sdk.annotation;

/** Stand-in for the platform's SDK marker annotation. */
public @interface SdkDeprecated {
}
