<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
  "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The help set the client opens (custom.en.ini helpsetHeader); the ids are the ones help.ini names. -->
<helpset version="2.0">
  <title>Configuration Client Help</title>
  <maps>
    <homeID>Admin_setting</homeID>
    <mapref location="ClientHelp/Map.jhm"/>
  </maps>
</helpset>
