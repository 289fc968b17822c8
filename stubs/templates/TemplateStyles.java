// Stand-in for the native templates' style set; the code only builds the default one.
package templates;

public class TemplateStyles {
    public static class TemplateStylesBuilder {
        public TemplateStyles build() {
            return new TemplateStyles();
        }
    }
}
