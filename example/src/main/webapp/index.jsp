<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.lc.com/gcloud/tags" prefix="g" %>
<html>
<head><g:script debug="true" hasList="true" hasTree="false" hasChart="false"/></head>
<body>
<p>web path: <g:context/></p>
<p>q: <%= request.getParameter("q") %></p>
</body>
</html>
